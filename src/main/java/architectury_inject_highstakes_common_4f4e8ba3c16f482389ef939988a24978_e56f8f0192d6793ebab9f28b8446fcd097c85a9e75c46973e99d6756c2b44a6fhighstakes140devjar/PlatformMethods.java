/*
 * Reports the platform target through a static method that always returns the fixed string
 * "fabric".
 */
package architectury_inject_highstakes_common_4f4e8ba3c16f482389ef939988a24978_e56f8f0192d6793ebab9f28b8446fcd097c85a9e75c46973e99d6756c2b44a6fhighstakes140devjar;

public final class PlatformMethods {

    public static String getCurrentTarget() {
        return "fabric";
    }

}
