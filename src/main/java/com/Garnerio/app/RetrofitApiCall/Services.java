/*
 * Holds mutable static settings: the base server address and the app container identifier.
 */
package com.Garnerio.app.RetrofitApiCall;

public class Services {
    public static String SERVER_URL="https://api.apple-cloudkit.com";
    public static String appContainerIdentifier="YOUR_CLOUDKIT_CONTAINER_ID";
}
