/*
 * Declares a contract with one method that accepts a string and one that returns a string.
 */
package norreTo;

public interface DataContainer {

    void setData(String data);

    String getData();



}
