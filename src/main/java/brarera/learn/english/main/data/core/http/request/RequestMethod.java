/*
 * HTTP verbs a request can be sent with; the reading fetch uses GET.
 */
package brarera.learn.english.main.data.core.http.request;

public enum RequestMethod {
    GET,
    POST,
    PUT,
    DELETE
}
