package ric.ov.SimplyGomoku.Utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Represent the Key Manager
 */
public final class KeyManager {

    /**
     * The package name of the key app.
     */
    public static final String PACKAGE_NAME = "ric.ov.key";

    /**
     * Private constructor that should never be instantiated.
     */
    private KeyManager() {
        // Throwing here also blocks creation through reflection, so the class stays a static
        // holder.
        throw new AssertionError();
    }

    /**
     * Check whether the key package is installed and signed with the same signature as this application.
     *
     * @param context the context to check for
     * @return true if installed, false otherwise.
     */
    public static boolean isKeyInstalled(Context context) {
        // Mirrors AdManager.isKeyInstalled. It returns false when the key package is absent or
        // signed differently.
        return context.getPackageManager().checkSignatures(context.getPackageName(), PACKAGE_NAME) == PackageManager.SIGNATURE_MATCH;
    }

}
