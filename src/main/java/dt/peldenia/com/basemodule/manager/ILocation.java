/*
 * Package-private contract for getting and setting lo, la and a permission-request flag.
 */
package dt.peldenia.com.basemodule.manager;

interface ILocation {

    String getLo();

    void setLo(String lo);

    String getLa();

    void setLa(String la);

    boolean isRequestPermissions();

    void setRequestPermissions();
}
