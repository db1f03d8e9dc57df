/*
 * Declares an empty class with no fields or methods.
 */
package com.bw.anime80.ui.utils.request.bean;

public class Welcome {

}
