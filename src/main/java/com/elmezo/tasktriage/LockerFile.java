package com.elmezo.tasktriage;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The legacy locker: one file, protected by a password, that holds the key of each data file.
 * <p>
 * Format: the locker file in the app's files dir is AES encrypted (Cipher "AES", i.e. ECB with
 * PKCS5 padding) under the SHA-256 of the password's UTF-8 bytes. Its plain text is the version
 * (a 4-byte int) and then one 16-byte AES key per registered file, in registration order. Each
 * data file sits beside the locker under its own name.
 */
public class LockerFile {

    private static final int KEY_LENGTH = 16;

    private final File directory;

    /**
     * File name to key. A missing or unreadable locker, or one of another version, holds no keys.
     */
    private final HashMap keys = new HashMap();

    public LockerFile(Context context, String lockerName, ArrayList fileNames, String secret, int version) {
        directory = context.getFilesDir();
        try {
            byte[] lockerKey = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
            byte[] plain = decrypt(Files.readAllBytes(new File(directory, lockerName).toPath()), lockerKey);
            DataInputStream input = new DataInputStream(new ByteArrayInputStream(plain));
            if (input.readInt() == version) {
                for (Object name : fileNames) {
                    byte[] key = new byte[KEY_LENGTH];
                    input.readFully(key);
                    keys.put(name, key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decrypts data encrypted with the "AES" cipher under the given key.
     */
    static byte[] decrypt(byte[] data, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }

    public String getPath(String fileName) {
        return new File(directory, fileName).getPath();
    }

    /**
     * @return The key of the file, or null when the locker holds none for it
     */
    public byte[] getKey(String fileName) {
        return (byte[]) keys.get(fileName);
    }

}
