/*
 * Serializable root with no fields, extended by each top-level parameter bean shown.
 */
package com.talvelio.bproject.shop.bean;

import java.io.Serializable;

public class BaseBean implements Serializable{

	private static final long serialVersionUID = 3833267885552103168L;

}
