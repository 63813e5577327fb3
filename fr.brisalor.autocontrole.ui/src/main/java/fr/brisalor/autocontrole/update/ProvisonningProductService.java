/*
 * Checks that the update site location names a p2 repository, by loading its metadata with the
 * repository manager of the running p2 agent. Also gives the update service the location as a
 * URI and the p2 repository managers.
 */
package fr.brisalor.autocontrole.update;

import java.net.URI;
import java.net.URISyntaxException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.equinox.p2.core.IProvisioningAgent;
import org.eclipse.equinox.p2.core.ProvisionException;
import org.eclipse.equinox.p2.repository.metadata.IMetadataRepository;
import org.eclipse.equinox.p2.repository.metadata.IMetadataRepositoryManager;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;

public class ProvisonningProductService {

    private final String location;

    public ProvisonningProductService(String location) {
        this.location = location;
    }

    /**
     * @return true when a p2 metadata repository loads at the location
     * @throws UpdateException when there is no location or no repository there
     */
    public boolean isUpdateSite() throws UpdateException {
        loadMetadataRepository(location, new NullProgressMonitor());
        return true;
    }

    static IMetadataRepository loadMetadataRepository(String location, IProgressMonitor monitor)
            throws UpdateException {
        URI uri = toURI(location);
        try {
            return getService(IMetadataRepositoryManager.class).loadRepository(uri, monitor);
        } catch (ProvisionException e) {
            throw new UpdateException("Le site de mise à jour est introuvable : " + location, e);
        }
    }

    /**
     * @throws UpdateException when the location is null, empty or no absolute URI
     */
    static URI toURI(String location) throws UpdateException {
        if (location == null || location.isEmpty()) {
            throw new UpdateException("Aucun site de mise à jour n'est défini.", null);
        }
        try {
            URI uri = new URI(location);
            if (!uri.isAbsolute()) {
                throw new URISyntaxException(location, "no scheme");
            }
            return uri;
        } catch (URISyntaxException e) {
            throw new UpdateException("L'adresse du site de mise à jour est invalide : " + location, e);
        }
    }

    /**
     * A service of the running p2 agent (asking for the agent starts p2).
     */
    static <T> T getService(Class<T> type) throws UpdateException {
        BundleContext context = FrameworkUtil.getBundle(ProvisonningProductService.class).getBundleContext();
        ServiceReference<IProvisioningAgent> reference = context.getServiceReference(IProvisioningAgent.class);
        if (reference == null) {
            throw new UpdateException("Le service de mise à jour n'est pas disponible.", null);
        }
        return context.getService(reference).getService(type);
    }
}
