package com.onesignal.f4.b;

import com.onesignal.t2;

import java.util.List;
import java.util.Set;

/**
 * Each method's contract lives in its implementations; callers should not infer behaviour from the
 * one-letter names.
 */
public interface c_2 {
   List<com.onesignal.d4.c.a> a(String key, List<com.onesignal.d4.c.a> items);

   List<b> b();

   void c(Set<String> ids);

   void d(String key, int value, b item, t2 type);

   void e(b item);

   void f(String first, String second);

   Set<String> g();

   void h(b item);

   void i(b item);
}
