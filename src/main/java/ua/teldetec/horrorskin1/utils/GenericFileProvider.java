/*
 * Extends the AndroidX FileProvider unchanged, so all of its file-sharing behavior comes from the
 * library class.
 */
package ua.teldetec.horrorskin1.utils;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
