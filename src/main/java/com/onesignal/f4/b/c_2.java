package com.onesignal.f4.b;

import com.onesignal.OneSignalApiResponseHandler;
import com.onesignal.outcomes.domain.OSOutcomeEventParams;

import java.util.List;
import java.util.Set;

/**
 * Each method's contract lives in its implementations; callers should not infer behaviour from the
 * one-letter names.
 */
public interface c_2 {
   List<com.onesignal.influence.domain.OSInfluence> a(String key, List<com.onesignal.influence.domain.OSInfluence> items);

   List<OSOutcomeEventParams> b();

   void c(Set<String> ids);

   void d(String key, int value, OSOutcomeEventParams item, OneSignalApiResponseHandler type);

   void e(OSOutcomeEventParams item);

   void f(String first, String second);

   Set<String> g();

   void h(OSOutcomeEventParams item);

   void i(OSOutcomeEventParams item);
}
