/*
 * A Retrofit converter that reads a response body's whole character stream into a String. The body
 * is closed afterwards, even when reading throws.
 */
package lx.travel.live.utils.network.flutter.converter;

import java.io.IOException;
import java.io.Reader;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * Description：String响应类型的转换器
 */
public class StringResponseBodyConverter implements Converter<ResponseBody, String> {
    @Override
    public String convert(ResponseBody value) throws IOException {
        try {
            return readString(value.charStream());
        } finally {
            value.close();
        }
    }

    String readString(Reader reader) throws IOException {
        char[] arr = new char[500];
        StringBuilder buffer = new StringBuilder();
        int numCharsRead;
        // read returns -1 at end of stream, and only numCharsRead characters are appended; 1200
        // characters arrive as chunks of 500, 500 and 200.
        while ((numCharsRead = reader.read(arr, 0, arr.length)) != -1) {
            buffer.append(new String(arr, 0, numCharsRead));
        }
        return buffer.toString();
    }
}
