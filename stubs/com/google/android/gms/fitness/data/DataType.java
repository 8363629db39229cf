// Stand-in for com.google.android.gms.fitness.data.DataType of play-services-fitness (not served
// by a registry; Google Fit is a service this build has no part of): the data types the app asks
// Google Fit access to, each with its name and the OAuth scopes that read and write it.
package com.google.android.gms.fitness.data;

public final class DataType {
    private static final String SCOPE = "https://www.googleapis.com/auth/fitness.";

    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType("com.google.step_count.delta", "activity");
    public static final DataType TYPE_CALORIES_EXPENDED = new DataType("com.google.calories.expended", "activity");
    public static final DataType TYPE_DISTANCE_DELTA = new DataType("com.google.distance.delta", "location");
    public static final DataType TYPE_HEART_RATE_BPM = new DataType("com.google.heart_rate.bpm", "body");
    public static final DataType AGGREGATE_STEP_COUNT_DELTA = TYPE_STEP_COUNT_DELTA;
    public static final DataType AGGREGATE_CALORIES_EXPENDED = TYPE_CALORIES_EXPENDED;
    public static final DataType AGGREGATE_DISTANCE_DELTA = TYPE_DISTANCE_DELTA;

    private final String name;
    private final String scopeKind;

    private DataType(String name, String scopeKind) {
        this.name = name;
        this.scopeKind = scopeKind;
    }

    public String getName() {
        return name;
    }

    public String getReadScope() {
        return SCOPE + scopeKind + ".read";
    }

    public String getWriteScope() {
        return SCOPE + scopeKind + ".write";
    }
}
