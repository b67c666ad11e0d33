/*
 * Encrypts and decrypts text for Flutter with ByteCipher under a 16-byte key built from the given
 * key text. "encrypt" turns UTF-8 text into Base64 ciphertext, and "decrypt" reverses it. Both
 * branches build the key the same way, so one key text works for both directions.
 */
package app.channel

import android.content.ContentResolver
import android.util.Base64

import java.nio.charset.StandardCharsets

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import org.jetbrains.annotations.NotNull

class CryptoHandler(val resolver: ContentResolver) : MethodChannel.MethodCallHandler {
  override fun onMethodCall(@NotNull call: MethodCall, @NotNull result: MethodChannel.Result) {
    when (call.method) {
      "encrypt" -> {
        val text = call.argument<String>("text") ?: ""
        val keyParam = call.argument<String>("key") ?: ""

        // 16-byte key: UTF-8 bytes of the key text, zero-padded or cut off
        val key = ByteArray(16)
        System.arraycopy(
          keyParam.toByteArray(StandardCharsets.UTF_8),
          0,
          key,
          0,
          minOf(keyParam.toByteArray(StandardCharsets.UTF_8).size, key.size),
        )

        // Empty or missing text is encrypted as zero bytes instead of being rejected.
        val textBytes = text.toByteArray(StandardCharsets.UTF_8)
        val encrypted = ByteCipher.encrypt(key, textBytes, 0, textBytes.size)
        result.success(Base64.encodeToString(encrypted, Base64.DEFAULT))
      }
      "decrypt" -> {
        // Strips the line breaks that Base64.DEFAULT inserts every 76 characters in encrypt's
        // output.
        val text = call.argument<String>("text")?.replace("\n", "") ?: ""
        val keyParam = call.argument<String>("key") ?: ""

        // Example: a 20-letter ASCII key keeps only its first 16 bytes, while "abc" gives three
        // bytes followed by 13 zeros.
        val key = ByteArray(16)
        System.arraycopy(
          keyParam.toByteArray(StandardCharsets.UTF_8),
          0,
          key,
          0,
          minOf(keyParam.toByteArray(StandardCharsets.UTF_8).size, key.size),
        )

        val encryptedBytes = Base64.decode(text, Base64.DEFAULT)
        val decrypted = ByteCipher.decrypt(key, encryptedBytes, 0, encryptedBytes.size)
        // Rebuilds text with the platform default charset, which is UTF-8 on Android and so
        // matches how encrypt read the text.
        result.success(String(decrypted))
      }
      else -> {
        result.notImplemented()
      }
    }
  }
}
