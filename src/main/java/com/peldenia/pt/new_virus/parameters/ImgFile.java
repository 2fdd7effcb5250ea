/*
 * Wraps a single File, given at construction and read back through getPicture.
 */
package com.peldenia.pt.new_virus.parameters;

import java.io.File;

public class ImgFile {
    private File picture;

    public File getPicture() {
        return picture;
    }

    public ImgFile(File picture) {
        this.picture = picture;
    }
}
