/*
 * Gson target for a CloudKit query answer: a list of records, each with a recordName and a Fields
 * object that Gson fills by member name. Each field wraps its value in a small class extending
 * IntValue or TextValue, so getFields().getAudioName().getValue() reads the text. A field absent
 * from the JSON leaves its member null. There are no setters; these objects are only read after
 * parsing.
 */
package com.Garnerio.app.responseModels;

import java.util.ArrayList;

/**
 * Body of a CloudKit records/query answer: each record carries its fields as {"value": ...}
 * objects.
 */
public class CommonDataResponse {
    /**
     * Null when the answer has no records key.
     */
    private ArrayList<Record> records;

    public ArrayList<Record> getRecords() {
        return records;
    }

    public static class IntValue {
        /**
         * Stays 0 when the JSON object has no value.
         */
        private int value;

        public int getValue() {
            return value;
        }
    }

    public static class TextValue {
        private String value;

        public String getValue() {
            return value;
        }
    }

    public static class Record {
        private String recordName;
        private Fields fields;

        public String getRecordName() {
            return recordName;
        }

        public Fields getFields() {
            return fields;
        }

        public static class Fields {
            /**
             * The member is named ID, so by Gson's default naming it maps to a JSON field "ID",
             * not "id".
             */
            private ID ID;
            private IsFree isFree;
            private InAppPlans inAppPlans;
            private AudioLink audioLink;
            private AudioImage audioImage;
            private AudioDesc audioDesc;
            private AudioName audioName;
            /**
             * Kept as text, not a number; DownloadManager stores it as it comes.
             */
            private Length length;

            public ID getID() {
                return ID;
            }

            public IsFree getIsFree() {
                return isFree;
            }

            public InAppPlans getInAppPlans() {
                return inAppPlans;
            }

            public AudioLink getAudioLink() {
                return audioLink;
            }

            public AudioImage getAudioImage() {
                return audioImage;
            }

            public AudioDesc getAudioDesc() {
                return audioDesc;
            }

            public AudioName getAudioName() {
                return audioName;
            }

            public Length getLength() {
                return length;
            }

            /**
             * These empty subclasses only give each field its own type; all the reading is done in
             * IntValue and TextValue.
             */
            public static class ID extends IntValue {
            }

            public static class IsFree extends IntValue {
            }

            public static class InAppPlans extends TextValue {
            }

            public static class AudioLink extends TextValue {
            }

            public static class AudioImage extends TextValue {
            }

            public static class AudioDesc extends TextValue {
            }

            public static class AudioName extends TextValue {
            }

            public static class Length extends TextValue {
            }
        }
    }
}
