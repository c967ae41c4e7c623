package android.content.pm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stands in for the platform's hidden android.content.pm.IPackageInstallObserver, the callback of
 * the silent PackageManager.installPackage that only system-signed apps on older Android versions
 * can call; the SDK no longer has either. InstallHelper's observer extends Stub: the package
 * manager calls packageInstalled with the outcome.
 */
public interface IPackageInstallObserver extends IInterface {
	void packageInstalled(String packageName, int returnCode) throws RemoteException;

	abstract class Stub extends Binder implements IPackageInstallObserver {
		public IBinder asBinder() {
			return this;
		}
	}
}
