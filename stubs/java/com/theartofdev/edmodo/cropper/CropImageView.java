// Stand-in for Android-Image-Cropper's CropImageView (com.theartofdev.edmodo.cropper; no registry serves it): the app
// uses only its Guidelines option, which CropImage.ActivityBuilder takes.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    /**
     * Only ON is defined here, while the library's Guidelines also has OFF and ON_TOUCH.
     */
    public enum Guidelines {
        ON
    }
}
