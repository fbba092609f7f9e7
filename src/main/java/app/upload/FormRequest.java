/*
 * A form upload that can attach multipart files and be read back as a string.
 */
package app.upload;

public interface FormRequest extends MultipartBuilder<FormRequest>, StringBodyProvider {
}
