/*
 * Updates this program's bundle from the p2 repository at the update site location, without a p2
 * profile: checkForUpdate compares the latest installable unit with this bundle's id in the
 * repository with the running bundle's version; update downloads that unit's bundle artifact
 * (canonical form) into a file beside the bundle's jar, then renames it over the jar, which the
 * platform loads at the next start.
 */
package fr.brisalor.autocontrole.update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Iterator;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.equinox.p2.core.ProvisionException;
import org.eclipse.equinox.p2.metadata.IArtifactKey;
import org.eclipse.equinox.p2.metadata.IInstallableUnit;
import org.eclipse.equinox.p2.metadata.Version;
import org.eclipse.equinox.p2.query.QueryUtil;
import org.eclipse.equinox.p2.repository.artifact.IArtifactDescriptor;
import org.eclipse.equinox.p2.repository.artifact.IArtifactRepository;
import org.eclipse.equinox.p2.repository.artifact.IArtifactRepositoryManager;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

public class UpdateValService {

    private static final String BUNDLE_ID = "fr.brisalor.autocontrole.ui";

    private final String location;

    public UpdateValService(String location) {
        this.location = location;
    }

    /**
     * @return true when the repository offers a higher version of this bundle than the running one
     */
    public boolean checkForUpdate(IProgressMonitor monitor) throws UpdateException {
        IInstallableUnit unit = findLatestUnit(monitor);
        return unit != null && isNewer(unit.getVersion(), getBundle().getVersion());
    }

    /**
     * Replaces this bundle's jar with the latest version the repository offers; the new version
     * runs after a restart.
     */
    public void update(IProgressMonitor monitor) throws UpdateException {
        IInstallableUnit unit = findLatestUnit(monitor);
        if (unit == null) {
            throw new UpdateException("Le site de mise à jour ne propose pas ce programme.", null);
        }
        IArtifactKey key = unit.getArtifacts().iterator().next();
        IArtifactRepository repository;
        try {
            repository = ProvisonningProductService.getService(IArtifactRepositoryManager.class)
                    .loadRepository(ProvisonningProductService.toURI(location), monitor);
        } catch (ProvisionException e) {
            throw new UpdateException("Le site de mise à jour est introuvable : " + location, e);
        }
        IArtifactDescriptor canonical = null;
        for (IArtifactDescriptor descriptor : repository.getArtifactDescriptors(key)) {
            if (descriptor.getProperty(IArtifactDescriptor.FORMAT) == null) {
                canonical = descriptor;
            }
        }
        if (canonical == null) {
            throw new UpdateException("Le site de mise à jour ne contient pas la nouvelle version.", null);
        }
        File jar = FileLocator.getBundleFileLocation(getBundle()).orElse(null);
        if (jar == null) {
            throw new UpdateException("Le fichier du programme est introuvable.", null);
        }
        try {
            File download = File.createTempFile(BUNDLE_ID, ".tmp", jar.getParentFile());
            IStatus status;
            try (OutputStream out = new FileOutputStream(download)) {
                status = repository.getArtifact(canonical, out, monitor);
            }
            if (status.matches(IStatus.ERROR | IStatus.CANCEL)) {
                Files.delete(download.toPath());
                throw new UpdateException("Le téléchargement de la mise à jour a échoué : " + status.getMessage(),
                    status.getException());
            }
            Files.move(download.toPath(), jar.toPath(), StandardCopyOption.REPLACE_EXISTING,
                StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new UpdateException("L'installation de la mise à jour a échoué.", e);
        }
    }

    /**
     * @return true when latest (the repository's unit version) is higher than running (the running
     *         bundle's version)
     */
    static boolean isNewer(Version latest, org.osgi.framework.Version running) {
        return latest.compareTo(Version.create(running.toString())) > 0;
    }

    /**
     * @return the latest unit with this bundle's id in the repository, null when there is none
     */
    private IInstallableUnit findLatestUnit(IProgressMonitor monitor) throws UpdateException {
        Iterator<IInstallableUnit> units = ProvisonningProductService.loadMetadataRepository(location, monitor)
                .query(QueryUtil.createLatestQuery(QueryUtil.createIUQuery(BUNDLE_ID)), monitor).iterator();
        return units.hasNext() ? units.next() : null;
    }

    private static Bundle getBundle() {
        return FrameworkUtil.getBundle(UpdateValService.class);
    }
}
