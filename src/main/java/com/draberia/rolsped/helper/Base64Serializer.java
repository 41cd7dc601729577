/*
 * Turns a Serializable value into Base64 text with Java object serialization and back, so it can
 * be kept as a string; both directions wrap failures in IllegalArgumentException.
 */
package com.draberia.rolsped.helper;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Java serialization carried as Base64 text, for values kept in preferences.
 */
public final class Base64Serializer
{
	public static String toBase64(Serializable value)
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// try-with-resources closes the stream before toByteArray runs, which flushes its buffered
		// output into bytes.
		try (ObjectOutputStream out = new ObjectOutputStream(bytes))
		{
			out.writeObject(value);
		}
		catch (IOException e)
		{
			throw new IllegalArgumentException("could not serialize " + value, e);
		}
		return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
	}

	public static Object fromBase64(String text)
	{
		// Base64.decode throws IllegalArgumentException by itself on malformed text.
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT))))
		{
			return in.readObject();
		}
		catch (IOException | ClassNotFoundException e)
		{
			throw new IllegalArgumentException("could not deserialize the stored value", e);
		}
	}
}
