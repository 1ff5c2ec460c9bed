package app.request;

/**
 * The attendant who answers a support request: id, name and photo, as a Person has them.
 */
public class Attendant extends Person {
}
