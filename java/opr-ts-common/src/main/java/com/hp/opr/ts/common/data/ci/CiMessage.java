package com.hp.opr.ts.common.data.ci;

import com.hp.opr.ts.interfaces.data.ci.CiMessageCategory;
import com.hp.opr.ts.interfaces.data.ci.CiMessageSeverity;
import com.hp.opr.ts.interfaces.data.ci.ICiMessage;

/**
 * A message attached to a CI, carrying severity and category used by the Ci message filters.
 */
public class CiMessage implements ICiMessage{
	private CiMessageCategory m_category;
	
	private CiMessageSeverity m_severity;
	
	private String m_message;

	/**
	 * Defaults to INFO severity, DEFAULT category and an empty text.
	 */
	public CiMessage() {
		this(CiMessageSeverity.INFO, CiMessageCategory.DEFAULT, "");
	}
	
	/**
	 * Constructs a CiMessage with the default category
	 * @param severity the severity of the message
	 * @param message the message itself which should be stored
	 */
	public CiMessage(CiMessageSeverity severity, String message) {
		this(severity, CiMessageCategory.DEFAULT, message);
	}
	
	/**
	 * Constructs a CiMessage
	 * @param severity the severity of the message
	 * @param category the category of the message
	 * @param message the message itself which should be stored
	 */
	public CiMessage(CiMessageSeverity severity, CiMessageCategory category, String message) {
		// Null values are stored as given; a null severity makes severity filtering on Ci throw
		// NullPointerException.
		m_severity = severity;
		m_category = category;
		m_message = message;
	}
	
	@Override
	public CiMessageCategory getCategory() {
		return m_category;
	}

	public void setCategory(CiMessageCategory category) {
		m_category = category;
	}

	@Override
	public CiMessageSeverity getSeverity() {
		return m_severity;
	}

	public void setSeverity(CiMessageSeverity severity) {
		m_severity = severity;
	}

	@Override
	public String getMessage() {
		return m_message;
	}

	public void setMessage(String message) {
		this.m_message = message;
	}
}
