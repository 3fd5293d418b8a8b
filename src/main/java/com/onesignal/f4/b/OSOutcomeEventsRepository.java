package com.onesignal.f4.b;

import com.onesignal.OneSignalApiResponseHandler;
import com.onesignal.outcomes.domain.OSOutcomeEventParams;

import java.util.List;
import java.util.Set;

/**
 * Each method's contract lives in its implementations. e, h and i each take one event: they stand
 * for saving it, removing it and saving its unique-outcome notifications, in an order that nothing
 * here shows.
 */
public interface OSOutcomeEventsRepository {
   List<com.onesignal.influence.domain.OSInfluence> getNotCachedUniqueOutcome(String name, List<com.onesignal.influence.domain.OSInfluence> influences);

   List<OSOutcomeEventParams> getSavedOutcomeEvents();

   /**
    * Takes the same Set<String> shape that getUnattributedUniqueOutcomeEventsSent returns.
    */
   void saveUnattributedUniqueOutcomeEventsSent(Set<String> ids);

   void requestMeasureOutcomeEvent(String appId, int deviceType, OSOutcomeEventParams event, OneSignalApiResponseHandler responseHandler);

   void e(OSOutcomeEventParams event);

   /**
    * The caller names the notification table and its id column; neither name is fixed in this
    * interface.
    */
   void cleanCachedUniqueOutcomeEventNotifications(String notificationTableName, String notificationIdColumnName);

   Set<String> getUnattributedUniqueOutcomeEventsSent();

   void h(OSOutcomeEventParams event);

   void i(OSOutcomeEventParams event);
}
