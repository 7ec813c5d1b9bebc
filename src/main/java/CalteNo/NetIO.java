package CalteNo;

/**
 * Basis der Netzwerk-Ein-/Ausgabe ({@link NetReader}, {@link NetWriter}).
 */
public class NetIO
extends JFTPIO
{
}
