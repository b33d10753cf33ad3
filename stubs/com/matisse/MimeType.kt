// Stand-in for Matisse's MimeType (com.matisse, not served): the image types the picker can list.
package com.matisse

enum class MimeType(val mimeTypeName: String) {
    JPEG("image/jpeg"),
    JPG("image/jpg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/bmp"),
    WEBP("image/webp")
}
