/*
 * Converts between an XMLGregorianCalendar and its year as decimal text. parse creates a calendar
 * with only the year set and all other fields left undefined. format reads only the year, so month
 * and day are lost.
 */
package de.norrivia.flutopferhilfen.gui.utils;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

public class YearFormatter implements Formatter<XMLGregorianCalendar> {

    private final DatatypeFactory factory;

    public YearFormatter() {
        try {
            // The factory is created once per formatter. A configuration failure is rethrown
            // unchecked from the constructor.
            factory = DatatypeFactory.newInstance();
        } catch (DatatypeConfigurationException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public String format(XMLGregorianCalendar xmlGregorianCalendar) {
        return Integer.toString(xmlGregorianCalendar.getYear());
    }

    @Override
    public XMLGregorianCalendar parse(String s) {
        XMLGregorianCalendar calendar = factory.newXMLGregorianCalendar();
        // Integer.parseInt throws NumberFormatException on empty or non-numeric text, for example
        // "20a4".
        calendar.setYear(Integer.parseInt(s));
        return calendar;
    }
}
