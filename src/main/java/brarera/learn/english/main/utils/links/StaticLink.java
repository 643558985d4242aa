/*
 * Joins the build configuration's DOMAIN value with "/v1/" into one shared base URL constant.
 */
package brarera.learn.english.main.utils.links;

import brarera.learn.english.BuildConfig;

public class StaticLink {

    public static final String BASE_URL = BuildConfig.DOMAIN + "/v1/";

}
