/*
 * Computes the MD5 hash of a file's bytes as a 32-character lowercase hex string, on the IO
 * dispatcher. A missing algorithm or missing file is logged and gives null, while a read failure
 * is rethrown as a RuntimeException.
 */
package com.pelnerex.vepor.common

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object MD5 {

    /**
     * Each return@withContext leaves the whole IO block with that value, so callers get null
     * without any exception for the first two failures.
     */
    suspend fun calculateMD5(file: File) : String? = withContext(Dispatchers.IO) {
        val digest : MessageDigest = try {
            MessageDigest.getInstance("MD5")
        }catch (e:NoSuchAlgorithmException){
            Log.e("MD5", "Exception while getting digest", e)
            return@withContext null
        }

        val inputStream: InputStream = try {
            FileInputStream(file)
        }catch (e:FileNotFoundException){
            Log.e("MD5", "Exception while getting FileInputStream", e)
            return@withContext null
        }

        // The file is read in fixed 8192-byte chunks, so memory use does not grow with file size.
        val buffer: ByteArray = ByteArray(8192)
        var read = 0
        try {
            do {
                read = inputStream.read(buffer)
                // At end of stream read returns -1, so only positive counts are fed to the digest
                // and the loop stops on the first non-positive count.
                if (read > 0) {
                    digest.update(buffer, 0, read)
                }
            }while (read > 0)
            val md5sum: ByteArray = digest.digest()
            // Signum 1 keeps the value non-negative, so no minus sign appears; toString(16) drops
            // leading zero digits, e.g. a digest whose first byte is 0x0a gives 31 characters
            // before padding.
            val bigInt: BigInteger = BigInteger(1, md5sum)
            var output: String = bigInt.toString(16)
            // Left-pad the hex string with zeros to 32 characters
            output = String.format("%32s", output).replace(' ', '0')
            return@withContext output
        }catch (e: IOException) {
            throw RuntimeException("Unable to process file for MD5", e);
        } finally {
            try {
                inputStream.close();
            } catch (e: IOException) {
                Log.e("MD5", "Exception on closing MD5 input stream", e);
            }
        }
    }
}
