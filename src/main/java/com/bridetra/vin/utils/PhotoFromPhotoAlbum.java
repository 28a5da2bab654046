/*
 * Resolves a picked image Uri to a file path: document Uris from the media and downloads
 * providers, plain content Uris and file Uris each take their own branch. Content lookups go
 * through one helper that reads the data column of the first row.
 */
package com.bridetra.vin.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 相册选图的Uri转本地文件路径
 */
public class PhotoFromPhotoAlbum {

	public static String getRealPathFromUri(Context context, Uri uri) {
		if (DocumentsContract.isDocumentUri(context, uri)) {
			String docId = DocumentsContract.getDocumentId(uri);
			// Media document ids have a type, a colon and a row id; the part after the colon
			// selects the row in the external images table.
			if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
				return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						MediaStore.Images.Media._ID + "=?", new String[]{docId.split(":")[1]});
			}
			if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
				if (docId.startsWith("raw:")) {
					// raw: ids already hold a file path, so the 4-character prefix is stripped.
					return docId.substring(4);
				}
				try {
					// Other download ids must be numeric; a non-numeric id returns null through
					// the catch.
					Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
					return getDataColumn(context, contentUri, null, null);
				} catch (NumberFormatException e) {
					return null;
				}
			}
		} else if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		// Other document authorities and any other scheme give null.
		return null;
	}

	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		String path = null;
		String[] projection = {MediaStore.Images.Media.DATA};
		Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
		if (cursor != null) {
			// Path stays null when the query returns no cursor or no rows; the cursor is closed
			// once read.
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}
}
