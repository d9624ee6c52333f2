package com.ibm.websphere.query.base;

/**
 * A literal value, with its java.sql.Types data type (-99 while unknown) and the
 * name of the property it is compared with.
 */
public class Value implements IValue {

	private String valueString;
	/**
	 * EIP quotes only string, date and time types, so a value left at -99 is rendered unquoted.
	 */
	private int dataType = -99;
	private String propertyName;

	public Value() {
	}

	public String getValueString() {
		return valueString;
	}

	public void setValueString(String valueString) {
		this.valueString = valueString;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public String buildString(ISelectQueryCallback callback) throws QueryException {
		return callback.buildValue(this);
	}

	public void buildString(ISelectQueryCallback callback, StringBuffer sb) throws QueryException {
		callback.buildValue(this, sb);
	}
}
