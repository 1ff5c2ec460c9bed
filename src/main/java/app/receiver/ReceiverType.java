/*
 * Immutable value describing a receiver choice: a name string resource, a drawable resource, a
 * numeric type and an optional translated name. The FACTORY instance builds it from a type code
 * and an optional Translations object, so the translated name comes from the class field name for
 * type 0 and from the student field name for any other type. equals, hashCode and toString cover
 * all four fields.
 */
package app.receiver;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.Translations;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ReceiverType {

    /**
     * The public constructor with a null marker is how this single shared factory is built; it
     * delegates to the private constructor.
     */
    public static final Factory FACTORY = new Factory(null);

    private final int nameRes;

    private final int drawableRes;

    private final int type;
    /**
     * May be null when no translations were given to the factory.
     */
    private final String nameTranslation;

    public ReceiverType(int nameRes, int drawableRes, int type, String nameTranslation) {
        this.nameRes = nameRes;
        this.drawableRes = drawableRes;
        this.type = type;
        this.nameTranslation = nameTranslation;
    }

    public final int getNameRes() {
        return this.nameRes;
    }

    public final String getNameTranslation() {
        return this.nameTranslation;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ReceiverType)) {
            return false;
        } else {
            ReceiverType that = (ReceiverType)other;
            if (this.nameRes != that.nameRes) {
                return false;
            } else if (this.drawableRes != that.drawableRes) {
                return false;
            } else if (this.type != that.type) {
                return false;
            } else {
                // Intrinsics.areEqual compares nulls safely, so two instances whose translations
                // are both null are equal.
                return Intrinsics.areEqual(this.nameTranslation, that.nameTranslation);
            }
        }
    }

    @Override
    public int hashCode() {
        // Each field is folded in with a factor of 31; for example, nameRes 1, drawableRes 2, type
        // 3 and a null translation give ((1*31+2)*31+3)*31 = 31806.
        int result = this.nameRes;
        result = result * 31 + this.drawableRes;
        result = result * 31 + this.type;
        return result * 31 + (this.nameTranslation == null ? 0 : this.nameTranslation.hashCode());
    }

    @Override
    public String toString() {
        return "ReceiverType(nameRes=" + this.nameRes + ", drawableRes=" + this.drawableRes + ", type=" + this.type + ", nameTranslation=" + this.nameTranslation + ")";
    }

    public static final class Factory {

        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final ReceiverType create(int type, Translations translation) {
            // Type 0 gets the class name string with the class field translation; type 1 and every
            // other value get the same student name string, drawable and student field
            // translation, so the two inner branches build identical values.
            return type != 0 ?
                    (type != 1 ?
                            new ReceiverType(
                                    R.string.choose_receiver_student,
                                    R.drawable.ic_choose_receiver_class_white_36dp,
                                    type,
                                    translation != null ? translation.getStudentFieldName() : null) :
                            new ReceiverType(
                                    R.string.choose_receiver_student,
                                    R.drawable.ic_choose_receiver_class_white_36dp,
                                    type,
                                    translation != null ? translation.getStudentFieldName() : null)) :
                    new ReceiverType(
                            R.string.choose_receiver_class,
                            R.drawable.ic_choose_receiver_student_white_36dp,
                            type,
                            translation != null ? translation.getClassFieldName() : null);
        }
    }
}
