// The upload data source, under the name the upload repository implements it by.
package app.core.base.data.upload.source

/** [app.upload.UploadApi] is the upload data source; UploadRepository is its implementation. */
typealias UploadDataSource = app.upload.UploadApi
