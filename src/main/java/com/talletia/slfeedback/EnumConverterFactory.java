/*
 * Lets Retrofit turn enum values in string-form parameters into the name given by their Gson
 * @SerializedName, falling back to the constant's name(). For non-enum types stringConverter
 * returns null, so Retrofit tries its other factories.
 */
package com.talletia.slfeedback;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class EnumConverterFactory extends Converter.Factory {
    public EnumConverterFactory() {
        super();
    }

    @SuppressWarnings("unchecked")
    public static String serializedNameOf(Enum value) {
        String result;
        try {
            // Each enum constant is a public static field with the constant's name, so getField
            // finds it; e.g. a constant RED marked @SerializedName("red") yields "red", and an
            // unmarked one yields "RED".
            SerializedName serializedName = value.getClass().getField(value.name()).
                    getAnnotation(SerializedName.class);
            result = serializedName != null ? serializedName.value() : value.name();
        } catch (NoSuchFieldException e) {
            result = value.name();
        }
        return result;
    }

    @Override
    public Converter<?, String> stringConverter(Type type,
                                                Annotation[] annotations,
                                                Retrofit retrofit) {
        return (type instanceof Class && ((Class<?>) type).isEnum()) ? (Converter<Enum, String>) EnumConverterFactory::serializedNameOf : null;
    }
}
