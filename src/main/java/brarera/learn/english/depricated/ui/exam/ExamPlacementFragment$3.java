package brarera.learn.english.depricated.ui.exam;
