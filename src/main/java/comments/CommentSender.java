package comments;

import app.request.Person;

/**
 * The author of a support request comment: id, name and photo, as a Person has them.
 */
public class CommentSender extends Person {
}
