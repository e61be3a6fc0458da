/*
 * Four fixed demo header pages, each paired with a remote image address kept as a string.
 */
package com.cyvezo.ui.screen.main.home

/**
 * Constants keep their declared order, so ordinals run from 0 for PAGE_1 to 3 for PAGE_4.
 */
enum class HomeHeaderPagesDemo(val url: String) {
    PAGE_1("https://health.uq.edu.au/filething/get-styled/study_area_hero_825x320/3683/Exercise-and-Sport-Sciences6.jpg?itok=HIf7TZd5"),
    PAGE_2("https://www.lotterygoodcauses.org.uk/sites/default/files/styles/distributor-banner/public/Sport%20England.jpg?itok=eclit6EC"),
    PAGE_3("https://images.pexels.com/photos/317157/pexels-photo-317157.jpeg?auto=compress&cs=tinysrgb&dpr=2&h=750&w=1260"),
    PAGE_4("https://images.pexels.com/photos/159193/tai-qi-qi-gong-activity-body-159193.jpeg?auto=compress&cs=tinysrgb&h=650&w=940")
}
