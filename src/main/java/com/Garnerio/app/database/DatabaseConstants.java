/*
 * Holds the names of the offline audio table and its columns, which the database helper pastes
 * into the SQL it builds and the cursors it reads.
 */
package com.Garnerio.app.database;

public class DatabaseConstants {
    public static String OfflineAudios = "OfflineAudios";

    public static String id = "id";
    public static String audioId = "audioId";
    public static String audioName = "audioName";
    public static String recordName = "recordName";
    public static String audioLink = "audioLink";
    public static String audioDesc = "audioDesc";
    public static String inAppPlans = "inAppPlans";
    public static String audioTime = "audioTime";

}
