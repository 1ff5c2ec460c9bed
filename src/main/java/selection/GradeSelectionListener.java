/*
 * Single-method callback, so a caller can pass a lambda to receive the chosen grade.
 */
package selection;

/**
 * Receives the grade picked in ChooseGradeFragment ("" for all grades).
 */
public interface GradeSelectionListener {

    void onGradeSelected(String grade);
}
