/*
 * Validates user form fields and assembles a User from them. forType maps a field type code to a
 * rule that holds a label string, a missing-value message string and a minimum length. buildUser
 * walks parallel arrays of values and type codes, checks each value against its rule and copies it
 * into the matching User setter.
 */
package app.model;

import android.util.Patterns;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;

import app.media.AppUtils;

public class UserFieldRule {
    static final int FULL_NAME = 0;
    static final int EMAIL = 1;
    static final int PHONE = 2;
    static final int CELL_PHONE = 3;
    static final int COMMENTS = 4;
    private final Integer missingMessage;
    private final Integer minLength;
    private final Integer type;
    private final Integer label;

    public UserFieldRule(int label, int missingMessage, int minLength, int type) {
        this.label = label;
        this.missingMessage = missingMessage;
        this.minLength = minLength;
        this.type = type;
    }

    /**
     * Codes other than 0 to 3 fall through to the comments rule, so COMMENTS and any unknown code
     * share it. Only PHONE (13) and CELL_PHONE (14) set a real minimum length; -1 lets any
     * non-blank value pass the length check.
     */
    public static UserFieldRule forType(Integer type) {
        switch (type) {
            case FULL_NAME:
                return new UserFieldRule(R.string.add_user_full_name, R.string.add_user_missing_full_name, -1, type);
            case EMAIL:
                return new UserFieldRule(R.string.add_user_email, R.string.add_user_invalid_email_format, -1, type);
            case PHONE:
                return new UserFieldRule(R.string.add_user_phone, R.string.add_user_missing_phone, 13, type);
            case CELL_PHONE:
                return new UserFieldRule(R.string.add_user_cellphone_number, R.string.add_user_missing_cell_phone, 14, type);
        }
        return new UserFieldRule(R.string.add_user_obs, R.string.add_user_missing_comment, -1, type);
    }

    /**
     * itemsStings[i] is checked as type listFields[i], so listFields must be at least as long as
     * itemsStings. The method returns null at the first invalid value, for example a 12-character
     * phone. A code outside 0 to 4 is checked with the comments rule but not stored.
     */
    public static User buildUser(String[] itemsStings, int[] listFields) {
        User user = new User();

        for (int i = 0; i < itemsStings.length; i++) {
            int type = listFields[i];
            String value = itemsStings[i];

            if (forType(type).isInvalid(value)) {
                return null;
            }

            switch (type) {
                case FULL_NAME:
                    user.setName(value);
                    break;
                case EMAIL:
                    user.setEmail(value);
                    break;
                case PHONE:
                    user.setPhoneNumber(value);
                    break;
                case CELL_PHONE:
                    user.setCellPhoneNumber(value);
                    break;
                case COMMENTS:
                    user.setComments(value);
                    break;
            }
        }

        return user;
    }

    public Integer getMissingMessage() {
        return missingMessage;
    }

    public Integer getMinLength() {
        return minLength;
    }

    public Integer getLabel() {
        return label;
    }

    /**
     * Checks run in order: blank values fail first, then values shorter than the minimum length,
     * then values that fail the type match.
     */
    public boolean isInvalid(String value) {
        return AppUtils.isBlank(value) || value.length() < getMinLength() || !matchesType(value);
    }

    public boolean matchesType(String value) {
        // Any type other than EMAIL matches; an email must match the platform's address pattern.
        return type != EMAIL || Patterns.EMAIL_ADDRESS.matcher(value).matches();
    }
}
