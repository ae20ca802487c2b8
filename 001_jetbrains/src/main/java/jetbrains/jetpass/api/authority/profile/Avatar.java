/*
 * Gives an avatar picture URL and shares two parameter names, size and dpr, as constants.
 */
package jetbrains.jetpass.api.authority.profile;

public interface Avatar {
    String SIZE_PARAMETER = "size";
    String DPR_PARAMETER = "dpr";

    String getPictureUrl();
}
