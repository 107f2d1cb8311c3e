/*
 * Probes for optional modules by class name. Catching Throwable makes linking errors count as
 * absent too, and a class that is found is also initialized.
 */
package link.enjoy.global.base;

public class ClassUtil {

    /**
     * True when the class can be loaded, that is when its module ships with the game.
     */
    public static boolean classIsExist(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
