/*
 * Attaches a file under a form field and file name, returning M for chaining.
 */
package app.upload;

import java.io.File;

public interface MultipartBuilder<M extends MultipartBuilder>
{
	M setMultipartFile(String fieldName, String fileName, File file);
}
