/*
 * Declares an empty public class with no members.
 */
package fileio;

public class SimpleEditorObjSens {
}
