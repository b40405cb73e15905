package com.Garnerio.app.responseModels;

/**
 * Body of a CloudKit records/query request: {"query": {"recordType": ...}}.
 */
public class CommonRequest {
    private Query query = new Query();

    public Query getQuery() {
        return query;
    }

    public static class Query {
        private String recordType;

        public void setRecordType(String recordType) {
            this.recordType = recordType;
        }
    }
}
