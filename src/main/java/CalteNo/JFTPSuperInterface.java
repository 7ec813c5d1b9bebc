package CalteNo;

/**
 * Gemeinsames (leeres) Ober-Interface der Schnittstellen des FTP-Clients.
 */
public interface JFTPSuperInterface
{
}
