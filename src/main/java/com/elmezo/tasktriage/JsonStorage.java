/*
 * Reads and writes JSONObjects as text, either in files in app-private storage or in Google Drive
 * file contents; both read paths share readJson and both write paths follow the same pattern.
 * Every public method catches all exceptions, prints the stack trace and reports failure as null
 * or false, so a caller such as DataStore sees a missing file and a corrupt one the same way.
 */
package com.elmezo.tasktriage;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.DriveContents;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import org.json.JSONObject;

public class JsonStorage
{

	public static JSONObject readJsonFile(Context context, String fileName)
	{
		JSONObject json = null;
		try
		{
			json = readJson(context.openFileInput(fileName));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Reads the whole stream as JSON, closing the stream before the text is parsed.
	 */
	private static JSONObject readJson(InputStream inputStream) throws Exception
	{
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
		String rawJson;
		StringBuilder jsonBuilder = new StringBuilder();
		while ((rawJson = bufferedReader.readLine()) != null)
		{
			// readLine strips line breaks and the lines are joined with no separator, which JSON
			// tolerates because it needs no line breaks between its tokens.
			jsonBuilder.append(rawJson);
		}
		rawJson = jsonBuilder.toString();
		bufferedReader.close();

		return new JSONObject(rawJson);
	}

    public static JSONObject readJsonStream(DriveContents contents)
    {
        JSONObject json = null;
        try
        {
            json = readJson(contents.getInputStream());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return json;
    }

	public static boolean writeJsonFile(Context context, String fileName, JSONObject jsonObject)
	{
		boolean result;
		try
		{
			// MODE_PRIVATE replaces any existing file of that name rather than appending.
			OutputStream outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream));

			bufferedWriter.write(jsonObject.toString());
			// Closing flushes the buffered text to the file; result is set to true only after that
			// close returns.
			bufferedWriter.close();
			result = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			result = false;
		}
		return result;
	}

    public static boolean writeJsonStream(GoogleApiClient client, DriveContents contents, JSONObject jsonObject)
    {
        boolean result;
        try
        {
            OutputStream outputStream = contents.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream));

            bufferedWriter.write(jsonObject.toString());
            bufferedWriter.close();

            // Committed only after the writer is closed, so the committed contents hold the
            // flushed JSON; the null argument passes no metadata changes.
            contents.commit(client, null);

            result = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

}
