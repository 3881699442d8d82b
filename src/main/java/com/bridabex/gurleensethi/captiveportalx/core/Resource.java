/*
 * Wraps a result value together with a Status, a message and an IdentificationTag so callers can
 * tell outcomes apart. The constructor is private, so instances come only from the Companion's
 * success and error factories. success always stores an empty message, while error requires a
 * non-null one. The $default helpers fill in the DEFAULT tag when a bit in their mask marks the
 * tag argument as omitted.
 */
package com.bridabex.gurleensethi.captiveportalx.core;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Resource<T> {

	public static final Companion Companion = new Companion(null);
	private final Status status;
	private final T data;
	private final String message;
	/**
	 * Has no getter here, so the tag is read only inside this class.
	 */
	private final IdentificationTag tag;

	public final Status getStatus() {
		return status;
	}

	public final T getData() {
		return data;
	}

	public final String getMessage() {
		return message;
	}

	private Resource(Status status, T data, String message, IdentificationTag tag) {
		super();
		this.status = status;
		this.data = data;
		this.message = message;
		this.tag = tag;
	}

	public static final class Companion {

		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}

		public final <T> Resource<T> success(T data, IdentificationTag identificationTag) {
			Intrinsics.checkParameterIsNotNull(identificationTag, "identificationTag");
			return new Resource<>(Status.SUCCESS, data, "", identificationTag);
		}

		/** Calls {@link #success} with the tag set to {@link IdentificationTag#DEFAULT} when bit 2 of the mask is set. */
		public static Resource success$default(Resource.Companion companion, Object data, IdentificationTag tag, int mask, Object object) {
			// Mask value 2 marks the second parameter, the tag, as omitted; a null tag with mask 2
			// becomes DEFAULT before success checks it for null.
			if ((mask & 2) != 0) {
				tag = IdentificationTag.DEFAULT;
			}
			return (Resource) companion.success(data, tag);
		}

		public final <T> Resource<T> error(String message, T data, IdentificationTag identificationTag) {
			Intrinsics.checkParameterIsNotNull(message, "message");
			Intrinsics.checkParameterIsNotNull(identificationTag, "identificationTag");
			return new Resource<>(Status.ERROR, data, message, identificationTag);
		}

		/** Calls {@link #error} with the tag set to {@link IdentificationTag#DEFAULT} when bit 4 of the mask is set. */
		public static Resource error$default(Resource.Companion companion, String message, Object data, IdentificationTag tag, int mask, Object object) {
			// Mask value 4 marks the third parameter, the tag, as omitted; message and data are
			// still passed as given.
			if ((mask & 4) != 0) {
				tag = IdentificationTag.DEFAULT;
			}
			return (Resource) companion.error(message, data, tag);
		}
	}
}
