/*
 * Gives each of 51 names a fixed int id from 0 to 50, with no gaps or repeats. Ids rise in
 * case-sensitive character-code order of the names, and _all comes first because the underscore
 * sorts before every lowercase letter.
 */
package com.cyvezo;

public class BR {
  /**
   * _all alone holds 0, and the other 50 names take 1 upward, so any id below 0 or above 50
   * matches no name here.
   */
  public static final int _all = 0;

  public static final int adapter = 1;

  public static final int alphabet = 2;

  public static final int buttonLabel = 3;

  public static final int categories = 4;

  /**
   * countryCode (5) comes before countryCodes (6) because a name that is a prefix of another sorts
   * first, as onBackButtonClick (23) does before onBackButtonClicked (24).
   */
  public static final int countryCode = 5;

  public static final int countryCodes = 6;

  public static final int currentIndex = 7;

  public static final int data = 8;

  public static final int delivery = 9;

  public static final int dialog = 10;

  public static final int handler = 11;

  public static final int image = 12;

  public static final int indexListener = 13;

  public static final int isEnable = 14;

  public static final int isError = 15;

  public static final int isValid = 16;

  public static final int item = 17;

  public static final int itemsAdapter = 18;

  public static final int label = 19;

  public static final int maxLines = 20;

  /**
   * onAddPaymentMethod (21) comes before onAddressClick (22) because uppercase P (0x50) sorts
   * before lowercase r (0x72).
   */
  public static final int onAddPaymentMethod = 21;

  public static final int onAddressClick = 22;

  public static final int onBackButtonClick = 23;

  public static final int onBackButtonClicked = 24;

  public static final int onCancelOrderClick = 25;

  public static final int onConfirmButtonClicked = 26;

  public static final int onCountryCodeClickedAction = 27;

  public static final int onCvvHelpClicked = 28;

  public static final int onDeliveryOptionClick = 29;

  public static final int onDeliveryOptionSelected = 30;

  public static final int onItemClicked = 31;

  public static final int onOrderActionClick = 32;

  /**
   * onPaymentChannel2Click takes 33, ahead of onPaymentChannelClick at 34, since the digit 2 sorts
   * before uppercase C.
   */
  public static final int onPaymentChannel2Click = 33;

  public static final int onPaymentChannelClick = 34;

  public static final int onPaymentChannelClicked = 35;

  public static final int onPaymentChannelSelected = 36;

  public static final int onPlaceOrderClick = 37;

  public static final int onProductClick = 38;

  public static final int onRefreshListener = 39;

  public static final int onTopUpClicked = 40;

  public static final int paymentChannel = 41;

  public static final int productAdapter = 42;

  public static final int products = 43;

  public static final int selectedDeliveryOption = 44;

  public static final int storeImage = 45;

  public static final int tagAdapter = 46;

  public static final int tags = 47;

  public static final int textWatcher = 48;

  public static final int total = 49;

  /**
   * viewModel is last at 50; inserting a new name while keeping the order would shift the id of
   * every constant after it.
   */
  public static final int viewModel = 50;
}
