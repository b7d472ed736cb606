/* Stand-in for PictureSelector 2.2.3 (not served here): only the members this app calls. */
package com.luck.picture.lib.config;

public final class PictureConfig {
    /** The request code the app passes to forResult and checks in onActivityResult. */
    public static final int CHOOSE_REQUEST = 188;
    /** One picture: the picker returns on the first tap. */
    public static final int SINGLE = 1;
    /** Several pictures, ticked one by one and returned with the confirm button. */
    public static final int MULTIPLE = 2;

    private PictureConfig() {
    }
}
