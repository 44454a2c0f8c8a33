/*
 * Empty Serializable type: it declares no fields or methods of its own.
 */
package com.bradanix.apps.model;

import java.io.Serializable;

public class DataBase implements Serializable{
}
