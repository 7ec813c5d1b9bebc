package CalteNo;

/**
 * <p>
 * Beeinhaltet die für die Methoden {@link CalteNo.StdIn#readLine()},
 * {@link CalteNo.StdIn#readChar()} und {@link CalteNo.StdIn#readInt()}
 * welche den Programmierern diverse Wiederholungen/Routinearbeiten
 * abnehmen indem sie Zeilen/Eigenschaften einlesen um diese dann
 * zurückzuliefern.
 * <p>
 * Ebenfalls inkludiert sind Methoden für die Textausgabe, um diese
 * von den übrigen Klassen zu trennen. Außerdem dient dies als kleine
 * Übersicht bei der Wartung des Quellcodes.
 */
public class StdIO
extends JFTPIO
{
}
