package CalteNo;

/*
 * Klasse Progressbar dient nachher zur Anzeige der uebertragenen daten
 */

public class Progressbar
extends JFTPSuper
{
   private long max;
   /**
    * Starts at 1, so the first display already counts one byte.
    */
   private long pos = 1;
   
   // Konstruktor, der das Maximum entgegennimmt
   public Progressbar(int max)
   {
      // The bar is drawn as soon as the object is built.
      this.max = max;
      // nach dem Instanzieren muss automatisch die Balkenanzeige aktualisiert
      // werden
      show();
   }// Ende Progressbars
   
   // Method: set, die nachher den Dateibalken mit den uebertragenen Bytes
   // erhaelt
   // gleichzeitig wird ermoeglicht, die Position nachtraeglich zu veraendern
   protected void set(int pos)
   {
      // Nur gueltige Daten annehmen
      if (pos <= max)
      {
         // Values above max are ignored, but the bar is still redrawn.
         this.pos = pos;
      }
      // Methode aendert den Zustand der Progressbar:
      show();
   }// Ende: public set
   
   // MethodA: Anzeige der aktualisiertenen, uebertragenen Bytes Statleiste
   private void show()
   {
      float balken;
      String graphStat = "";
      // Prozent als double, Nachkommastellen abschneiden; ohne Daten (max 0) ist alles uebertragen
      int stat = (int) (this.max > 0 ? 100.0D / this.max * this.pos : 100.0D);
      
      // Example: max 2048 and pos 1024 give stat 50, so 20 * 0.5 = 10 '=' followed by 10 spaces.
      int i = 0;
      // Anzeige des "Balkens" wird aktualisiert, bei 20%=== 4 mal =
      for (balken = 20; i < balken * ((float) stat / 100); i++)
      {
         graphStat += "=";
      }
      
      // fuellt den Balken bis 20(= prozente) aus
      for (; i < balken; i++)
      {
         graphStat += " ";
      }// Ende for
       // Abfrage, ob Anzeige in Bytes oder kilobytes
      if (stat / 100 >= 1)
      {// Ausgabe bei 100 Prozent in Bytes
         // stat / 100 is integer division, so this branch runs only at 100 percent or more. It
         // ends with a newline, while the other branch ends with '\r' to redraw the same line.
         System.out.print("Progress: [" + graphStat + "]: " + stat + "% complete (" + this.pos + " bytes transfered)\n");
      }
      else
      {// Ausgabe in kb, noch unter 100 Prozent
         // The integer division floors the kilobytes: 1536 bytes shows 1 kb.
         System.out.print("Progress: [" + graphStat + "]:   " + stat + "% complete (" + this.pos / 1024 + " kb)\r");
      }
   }// Ende Method: show
   
}// Ende Class: Progressbar
