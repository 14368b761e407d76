/*
 * Wraps a push payload whose JSON carries one "message" object, which Jackson maps to a PushMsg
 * while skipping any other keys.
 */
package com.fendalix.model.news;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PushMsgHead implements Serializable {

	private PushMsg message;

	public PushMsg getMessage() {
		return message;
	}

	public void setMessage(PushMsg message) {
		this.message = message;
	}

}
